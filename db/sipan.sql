-- Database of the login: users, organisations and their settings, data roles, functionalities
-- per module, and the persons that registration writes. Loading it again starts it anew.
DROP DATABASE IF EXISTS sipan;
CREATE DATABASE sipan CHARACTER SET utf8mb4;
USE sipan;

CREATE TABLE organitzacio (
    IdOrganitzacio INT AUTO_INCREMENT PRIMARY KEY,
    Nom VARCHAR(100) NOT NULL
);

CREATE TABLE configuracio_organitzacio (
    IdOrganitzacio INT NOT NULL REFERENCES organitzacio (IdOrganitzacio),
    Clau VARCHAR(100) NOT NULL,
    Valor VARCHAR(255),
    PRIMARY KEY (IdOrganitzacio, Clau)
);

CREATE TABLE usuari (
    IdUsuari INT AUTO_INCREMENT PRIMARY KEY,
    NomUsuari VARCHAR(50) NOT NULL UNIQUE,
    Contrasenya VARCHAR(100) NOT NULL,
    IdTecnic INT,
    IdOrganitzacio INT REFERENCES organitzacio (IdOrganitzacio)
);

CREATE TABLE rol_dades_usuari (
    IdRolDadesUsuari INT AUTO_INCREMENT PRIMARY KEY,
    IdUsuari INT NOT NULL REFERENCES usuari (IdUsuari),
    Rol VARCHAR(50) NOT NULL,
    ValorRol VARCHAR(100),
    Descripcio VARCHAR(255),
    Editar CHAR(1) NOT NULL DEFAULT 'N',
    Esborrar CHAR(1) NOT NULL DEFAULT 'N',
    Inserir CHAR(1) NOT NULL DEFAULT 'N',
    Veure CHAR(1) NOT NULL DEFAULT 'N'
);

CREATE TABLE funcionalitat_usuari (
    IdFuncionalitat INT AUTO_INCREMENT PRIMARY KEY,
    IdUsuari INT NOT NULL REFERENCES usuari (IdUsuari),
    Modul VARCHAR(50) NOT NULL,
    Funcionalitat VARCHAR(100) NOT NULL
);

CREATE TABLE persona (
    IdPersona INT PRIMARY KEY
);

CREATE TABLE persona_fisica (
    IdPersona INT PRIMARY KEY REFERENCES persona (IdPersona),
    DNI VARCHAR(20),
    Nom VARCHAR(100),
    Cognom1 VARCHAR(100),
    Cognom2 VARCHAR(100),
    Email VARCHAR(100),
    Telefon VARCHAR(20),
    TelefonMobil VARCHAR(20),
    Adreca VARCHAR(255),
    CodiPostal VARCHAR(10),
    Localitat VARCHAR(100)
);

INSERT INTO organitzacio VALUES (1, 'Organització de prova');
INSERT INTO configuracio_organitzacio VALUES
    (1, 'SIPAN.Unitats', 'metres'),
    (1, 'SIPAN.FormatData', 'dd/MM/yyyy');
INSERT INTO usuari VALUES
    (1, 'tecnic1', 'secret1', 7, 1),
    (2, 'usuariprova', 'CONTRASENYA_PROVA', 8, 1);
INSERT INTO rol_dades_usuari (IdUsuari, Rol, ValorRol, Descripcio, Editar, Esborrar, Inserir, Veure) VALUES
    (1, 'Area', 'nord', 'Àrea nord', 'S', 'N', 'S', 'N'),
    (1, 'Projecte', 'p1', 'Projecte 1', 'N', 'S', 'N', 'S');
INSERT INTO funcionalitat_usuari (IdUsuari, Modul, Funcionalitat) VALUES
    (1, 'Inventari', 'consultar'),
    (1, 'Inventari', 'editar'),
    (1, 'Altres', 'administrar');

-- The application's account (its password is the one Sessio holds) and the seeded user's own.
CREATE USER IF NOT EXISTS 'aplicacio_sipan'@'localhost';
ALTER USER 'aplicacio_sipan'@'localhost' IDENTIFIED BY 'PASSWORD_PLACEHOLDER';
GRANT SELECT, INSERT, UPDATE, DELETE ON sipan.* TO 'aplicacio_sipan'@'localhost';
CREATE USER IF NOT EXISTS 'tecnic1'@'localhost';
ALTER USER 'tecnic1'@'localhost' IDENTIFIED BY 'secret1';
GRANT SELECT ON sipan.* TO 'tecnic1'@'localhost';
